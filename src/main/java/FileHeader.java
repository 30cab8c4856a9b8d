/**
 * Parses a header from at least six bytes: two leading bytes and a little-endian int from bytes 2
 * to 5. release disposes each non-null Region in entries, then drops the array.
 */
public class FileHeader{
	public byte firstByte;
	public byte secondByte;
	public int headerValue;
	public Region[] entries = null;

  public FileHeader(byte[] data){
    firstByte = data[0];
    secondByte = data[1];
    // Little-endian int from bytes 2..5
    headerValue = ((data[5]&0xFF)<<24) + ((data[4]&0xFF)<<16) + ((data[3]&0xFF)<<8) + ((data[2]&0xFF));
  }

  // Release memory
  public void release(){
    if(entries != null){
      for(int i = 0; i < entries.length; i++){
        if(entries[i] != null){
          entries[i].dispose();
          entries[i] = null;
        }
      }
      entries = null;
    }
  }
}
