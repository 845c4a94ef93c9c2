/*
 * Kinds of change that change events such as FenceChangeEvent carry: added, deleted or updated.
 */
package com.zalrelin.telocate.lib.bus;

public enum CommEventType {
    ADD,
    DELETE,
    UPDATE
}
