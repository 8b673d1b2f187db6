package com.melvevia.carschool.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.impl.conn.q;

final class LocalHostResolver extends q {

    @Override
    public final InetAddress[] a(String host) throws UnknownHostException {
        
        if(host.equalsIgnoreCase("myhost")) {
            return new InetAddress[] {InetAddress.getByAddress(new byte[] {127,0,0,1}) };
        } else {
            return super.a(host);
        }
    }

}
