/*
 * Ignores the response and always returns the fixed JSON text {"code":"0"} as the parsed data.
 */
package com.melvevia.carschool.service;

final class EmptyCodeResponseParser implements ServerService.DataParser {

	final SchoolApiClient service;

	EmptyCodeResponseParser(SchoolApiClient schoolApiClient) {
		this.service = schoolApiClient;
	}

	@Override
	public final Object parse(Object obj) {
		return "{\"code\":\"0\"}";
	}
}
