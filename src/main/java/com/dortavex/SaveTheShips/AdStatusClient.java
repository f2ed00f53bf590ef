package com.dortavex.SaveTheShips;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.AdFetcher;

/**
 * Asks the ad server, at the address that the descriptor sets, whether ads are on for this app.
 */
public final class AdStatusClient {

    private static String server;

    public static void init() {
        server = SaveTheShips.midlet.getAppProperty(AdFetcher.SERVER_KEY);
    }

    /**
     * Gives the server's answer as text, such as "Yes" or "No".
     */
    public static String query(String query) throws IOException {
        HttpConnection c = (HttpConnection) Connector.open(server + query);
        try {
            InputStream in = c.openInputStream();
            StringBuffer answer = new StringBuffer();
            int ch;
            while ((ch = in.read()) != -1) {
                answer.append((char) ch);
            }
            in.close();
            return answer.toString().trim();
        } finally {
            c.close();
        }
    }
}
