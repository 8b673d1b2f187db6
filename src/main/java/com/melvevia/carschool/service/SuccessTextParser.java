/*
 * Ignores the response entirely and returns the fixed, capitalised text "Success" for any input,
 * including null.
 */
package com.melvevia.carschool.service;

final class SuccessTextParser implements ServerService.DataParser
{
  final SchoolApiClient service;

  SuccessTextParser(SchoolApiClient service)
  {
    this.service = service;
  }

  @Override
  public final Object parse(Object response)
  {
    return "Success";
  }
}
