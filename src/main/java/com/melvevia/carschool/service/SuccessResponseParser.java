/*
 * Ignores the response body and always returns the string "success" as the parsed data.
 */
package com.melvevia.carschool.service;

final class SuccessResponseParser implements ServerService.DataParser {

	final SchoolApiClient service;

	SuccessResponseParser(SchoolApiClient schoolApiClient) {
		this.service = schoolApiClient;
	}

	@Override
	public final Object parse(Object obj) {
		return "success";
	}
}
