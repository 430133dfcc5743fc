/*
 * Interceptor step that takes the request and exchange from the chain, gets a codec from the
 * exchange, and passes these with the exchange's connection to the chain's i call.
 */
package app.net.http;

import mb.a0_2;
import mb.t_2;
import mb.v_2;
import mb.y_2;

import qb.g_2;

public final class ExchangeInterceptor implements t_2 {
   public final v_2 client;

   public ExchangeInterceptor(v_2 client) {
      this.client = client;
   }

   @Override
   public a0_2 a(t_2.a_2 chain) {
      g_2 realChain = (g_2)chain;
      y_2 request = realChain.n();
      Exchange exchange = realChain.j();
      boolean nonGetRequest;
      if (!request.f().equals("GET")) {
         nonGetRequest = true;
      } else {
         nonGetRequest = false;
      }

      return realChain.i(request, exchange, exchange.newCodec(this.client, chain, nonGetRequest), exchange.connection());
   }
}
