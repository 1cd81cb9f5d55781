package app.util;

import java.io.InputStream;

import javax.microedition.io.Connector;

public class ResourceReader {

    /**
     * Reads length bytes starting offset bytes into the resource. Returns null if opening fails;
     * any exception is swallowed.
     */
    public static byte[] readResource(String filename, int length, int offset){
        
        byte[] arr = null;
        
        try {
            InputStream input = Connector.openInputStream("resource:" + filename);
            
            arr = new byte[length];
            input.skip(offset);
            input.read(arr);

            input.close();

        } catch (Exception e) {
        }
        
        return arr;
        
    }	
    
}
