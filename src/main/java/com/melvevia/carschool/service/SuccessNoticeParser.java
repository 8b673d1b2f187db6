/*
 * Ignores the response entirely and returns the fixed text "success" for any input, including null
 * or any type.
 */
package com.melvevia.carschool.service;

final class SuccessNoticeParser implements ServerService.DataParser
{
   final SchoolApiClient service;

   SuccessNoticeParser(SchoolApiClient service)
   {
      this.service = service;
   }

   @Override
   public final Object parse(Object response)
   {
      return "success";
   }
}
