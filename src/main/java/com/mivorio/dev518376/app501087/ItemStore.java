/*
 * Contract for reading and writing a StoreItem by integer position.
 */
package com.mivorio.dev518376.app501087;

public interface ItemStore {
   
   StoreItem get(int position);
   
   void put(int position, StoreItem item);
}
