/*
 * Answers DNS lookups for the HTTP connection pool, mapping myhost to loopback.
 */
package com.melvevia.carschool.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.impl.conn.SystemDefaultDnsResolver;

final class LocalHostResolver extends SystemDefaultDnsResolver {

    @Override
    public final InetAddress[] resolve(String host) throws UnknownHostException {
        
        // Case is ignored, so MYHOST also maps to 127.0.0.1.
        if(host.equalsIgnoreCase("myhost")) {
            return new InetAddress[] {InetAddress.getByAddress(new byte[] {127,0,0,1}) };
        } else {
            return super.resolve(host);
        }
    }

}
