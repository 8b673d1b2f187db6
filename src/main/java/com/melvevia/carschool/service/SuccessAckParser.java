/*
 * Ignores the response entirely and returns the fixed text "success" for any input, including null
 * or any type.
 */
package com.melvevia.carschool.service;

final class SuccessAckParser implements ServerService.DataParser
{
   final SchoolApiClient service;

   SuccessAckParser(SchoolApiClient service)
   {
      this.service = service;
   }

   @Override
   public final Object parse(Object response)
   {
      return "success";
   }
}
