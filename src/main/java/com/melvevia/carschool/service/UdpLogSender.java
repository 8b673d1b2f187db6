/*
 * Sends its text as one UDP datagram to AppConfig.logHost on AppConfig.logPort, then closes the
 * socket. There is no reply and no retry, so delivery is never confirmed, and every failure is
 * only printed.
 */
package com.melvevia.carschool.service;

import com.melvevia.carschool.config.AppConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

final class UdpLogSender implements Runnable {
	final String data;

	UdpLogSender(String data) {
		this.data = data;
	}
	
	@Override
    public final void run() {
        DatagramSocket monitorSocket = null;
        
        try {
            // No port is given, so the system picks a free local port for this one send.
            monitorSocket = new DatagramSocket();
            InetAddress addr = InetAddress.getByName(AppConfig.logHost);
            // getBytes uses the platform default charset, which is UTF-8 on Android, so the packet
            // length counts bytes rather than characters: four ASCII letters plus one Chinese
            // character give 7 bytes.
            byte[] dataBytes = data.getBytes();
            DatagramPacket packet = new DatagramPacket(dataBytes, dataBytes.length, addr, AppConfig.logPort);
            monitorSocket.send(packet);
        } catch (SocketException e) {
        	e.printStackTrace();
        } catch (UnknownHostException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        } finally {
            // The socket is still null if its constructor threw, so it must be checked before
            // close.
            if(null != monitorSocket) {
                monitorSocket.close();
            }

        }
    }
}
