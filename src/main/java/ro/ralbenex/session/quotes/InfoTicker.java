/*
 * Holds one quote ticker row: an id, the real contract, the last value, a grown flag and the
 * user's quote text, all mutable except the id. The six-argument constructor fills each field
 * whose bit is set in defaults with that field's default. copy duplicates every field, including
 * the id.
 */
package ro.ralbenex.session.quotes;

import ro.ralbenex.android.quote.IdPool;

public final class InfoTicker {
   private boolean grown;
   private String id;
   private String last;
   private String realContract;
   private String userQuoteText;

   public InfoTicker() {
      // 31 sets all five bits: a new pool id, empty contract, last and text, and grown set to
      // false.
      this((String)null, (String)null, (String)null, false, (String)null, 31);
   }

   // Each set bit of defaults selects the default value of one field.
   public InfoTicker(String id, String realContract, String last, boolean grown, String userQuoteText, int defaults) {
      // Without bits 1, 2 or 4, id, realContract and last keep the given arguments.
      String tickerId = id;
      if ((defaults & 1) != 0) {
         tickerId = IdPool.getInstance().nextId();
      }

      String tickerContract = realContract;
      if ((defaults & 2) != 0) {
         tickerContract = "";
      }

      String tickerLast = last;
      if ((defaults & 4) != 0) {
         tickerLast = "";
      }

      // Bits 8 and 16 overwrite the parameters themselves; for example, defaults 24 keeps id,
      // contract and last but forces grown to false and the text to "".
      if ((defaults & 8) != 0) {
         grown = false;
      }

      if ((defaults & 16) != 0) {
         userQuoteText = "";
      }

      this.id = tickerId;
      this.realContract = tickerContract;
      this.last = tickerLast;
      this.grown = grown;
      this.userQuoteText = userQuoteText;
   }

   public final InfoTicker copy() {
      // The constructor draws one id from IdPool, which is then overwritten, so copying uses up a
      // pool id while the copy shares the original's id.
      InfoTicker ticker = new InfoTicker((String)null, (String)null, (String)null, false, (String)null, 31);
      ticker.id = this.id;
      ticker.realContract = this.realContract;
      ticker.last = this.last;
      ticker.grown = this.grown;
      ticker.userQuoteText = this.userQuoteText;
      return ticker;
   }

   public final String getId() {
      return this.id;
   }

   public final String getLast() {
      return this.last;
   }

   public final String getRealContract() {
      return this.realContract;
   }

   public final String getUserQuoteText() {
      return this.userQuoteText;
   }

   public final boolean isGrown() {
      return this.grown;
   }

   public final void setGrown(boolean grown) {
      this.grown = grown;
   }

   public final void setLast(String last) {
      this.last = last;
   }

   public final void setRealContract(String realContract) {
      this.realContract = realContract;
   }

   public final void setUserQuoteText(String userQuoteText) {
      this.userQuoteText = userQuoteText;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("InfoTicker(id='");
      builder.append(this.id);
      builder.append("', realContract='");
      builder.append(this.realContract);
      builder.append("', last='");
      builder.append(this.last);
      builder.append("', isGrown=");
      builder.append(this.grown);
      builder.append(", userQuoteText='");
      builder.append(this.userQuoteText);
      builder.append("')");
      return builder.toString();
   }
}
