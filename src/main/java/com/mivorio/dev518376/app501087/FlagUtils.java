/*
 * Tests bit value 8 in a flag set: 12 gives true, 7 false.
 */
package com.mivorio.dev518376.app501087;

public final class FlagUtils
{

   public static boolean isFlagSet(int flags)
   {
      return (flags & 8) != 0;
   }

}
