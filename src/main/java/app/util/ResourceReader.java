/*
 * Reads length bytes starting offset bytes into a "resource:" stream; returns null if the stream
 * cannot be opened, or the allocated array, possibly only partly filled, if skipping or reading
 * fails.
 */
package app.util;

import java.io.DataInputStream;

import javax.microedition.io.Connector;

public class ResourceReader {

    public static byte[] readResource(String filename, int length, int offset){
        
        byte[] arr = null;
        
        try {
            DataInputStream input = Connector.openDataInputStream("resource:" + filename);
            
            arr = new byte[length];
            input.skipBytes(offset);
            input.readFully(arr);

            input.close();

        } catch (Exception e) {
        }
        
        return arr;
        
    }	
    
}
