/**
 * Parallel arrays of equal length: each string slot pairs with the byte at the same index.
 */
public final class StringPool {
   public String[] strings;
   public byte[] bytes;

   public StringPool(int size) {
      this.strings = new String[size];
      this.bytes = new byte[size];
   }
}
