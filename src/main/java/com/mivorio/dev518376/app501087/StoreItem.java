package com.mivorio.dev518376.app501087;

/**
 * A value kept in an ItemStore.
 */
public class StoreItem {
}
