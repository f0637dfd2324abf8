/**
 * Parallel arrays of equal length: each line of text pairs with its speaker at the same index.
 */
public final class StringPool {
   public String[] strings;
   public byte[] speakers;

   public StringPool(int size) {
      this.strings = new String[size];
      this.speakers = new byte[size];
   }
}
