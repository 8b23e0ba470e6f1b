/*
 * Reads the resource /ID.txt byte by byte as decimal digits and returns the number, or 0 when the
 * resource is absent.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class IdReader {
    public static int readId() {
        int i = 0;
        
        final InputStream inputStream = "".getClass().getResourceAsStream("/ID.txt");
        if(inputStream != null) {
            try {
                // Each byte minus the character code of '0' becomes a digit, so the bytes "42"
                // give 0*10+4=4, then 4*10+2=42.
                for(int b; (b = inputStream.read()) != -1; ) {
                    i *= 10;
                    i += b - 0x30;
                }
                inputStream.close();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }
        
        return i;
    }
}
