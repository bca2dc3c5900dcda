/*
 * A pool of lazily created elements addressed by an integer position, which subclasses fill in by
 * supplying array creation, element creation and release. When the pool's size fits the array, a
 * position indexes it directly. Otherwise the array works as a hash table keyed on position modulo
 * its length, and a parallel positions array records which position owns each slot. Elements
 * pushed out of a slot, or dropped when the table grows, are passed to releaseElement. get calls
 * ensureCapacity itself, so the arrays are built on the first get if they were not built before.
 */
package com.mivorio.dev518376.app501087;

import java.util.Arrays;

public abstract class PositionalPool<E> {

   /**
    * Slot owners in hashed mode, -1 for an empty slot; null in direct mode.
    */
   private int[] positions;
   private int size;
   private int blockSize;
   private int maxSize;
   private E[] elements;

   protected PositionalPool(int blockSize, int maxSize) {
      this.blockSize = blockSize;
      this.maxSize = maxSize;
   }

   protected abstract void releaseElement(E oldElement);

   protected abstract E[] newArray(int length);

   protected abstract E createElement();

   /**
    * Growth happens only when capacity exceeds the current length, and rounds up past the next
    * block: with blockSize 16, a capacity of 20 becomes 32 and a capacity of 32 becomes 48.
    */
   public final void ensureCapacity(int capacity, int size) {
      if ((elements != null) && (capacity > elements.length)) {
         capacity = blockSize * ((capacity / blockSize) + 1);
         if (positions == null) {
            if (elements != null) {
               E[] newElements = newArray(capacity);
               System.arraycopy(elements, 0, newElements, 0, elements.length);
               elements = newElements;
            }
         } else {
            if ((elements == null) || (elements.length < positions.length)) {
               throw new IllegalStateException("positions.length > elements.length");
            }
            E[] newElements = newArray(capacity);
            int[] newPositions = new int[capacity];
            Arrays.fill(newPositions, -1);

            // Occupied slots are moved to position % newCapacity. Elements in empty slots, and
            // those whose new slot is already taken, go to releaseElement.
            for (int i = 0; i < positions.length; i++) {
               // A slot whose new position is already taken loses out: with capacity 32, positions
               // 5 and 37 both map to slot 5, so the later one is released.
               if ((positions[i] != -1) && (newPositions[positions[i] % capacity] == -1)) {
                  int pos = positions[i] % capacity;
                  newElements[pos] = elements[i];
                  newPositions[pos] = positions[i];
               } else {
                  E el = elements[i];
                  if (el != null) {
                     this.releaseElement(el);
                  }
               }
            }
            elements = newElements;
            positions = newPositions;
         }
      }
      // First allocation picks the mode. With blockSize 16 and maxSize 100, size 50 gives a direct
      // array of 50, while size 500 gives a 16-slot hashed table.
      if (elements == null) {
         if (size <= Math.max(capacity, maxSize)) {
            elements = this.newArray(Math.max(size, capacity));
            positions = null;
         } else {
            capacity = Math.max(capacity, blockSize);
            elements = this.newArray(capacity);
            positions = new int[capacity];
            Arrays.fill(positions, -1);
         }
      }
      this.size = size;
   }

   public final E get(int position) {
      // Passing the current length never grows the array; this call only allocates it when it is
      // still null, using the stored size.
      int capacity = (elements != null) ? elements.length : blockSize;
      ensureCapacity(capacity, size);

      if (elements != null) {
         // Direct mode: the position must be below the array length.
         if (elements.length >= size) {
            E el = elements[position];
            if (el == null) {
               el = this.createElement();
               elements[position] = el;
            }
            return el;
         } else { // Use a position index, if we have one for this.

            // Hashed mode: with 16 slots, position 37 lands in slot 5; an element owned by another
            // position is released and then reused for this one.
            int pos = position % elements.length;
            E el = elements[pos];
            if (el == null) {
               el = this.createElement();
               elements[pos] = el;
            } else {
               if ((positions == null) || (positions[pos] != position)) {
                  releaseElement(elements[pos]);
               }
            }
            if (positions != null) {
               positions[pos] = position;
            }
            return el;
         }
      }
      return null;
   }
}
