/*
 * Bus event reporting that a fence was added, deleted or updated, along with that fence's id.
 */
package com.zalrelin.telocate.lib.bus;

import java.util.Objects;

import me.jzn.framework.interfaces.BusEvent;

public class FenceChangeEvent implements BusEvent {
    private CommEventType eventType;
    private Long fenceId;

    public FenceChangeEvent(CommEventType eventType, Long fenceId) {
        // The event type is required and fails fast with a NullPointerException; fenceId may be
        // null.
        Objects.requireNonNull(eventType, "eventType is marked non-null but is null");
        this.eventType = eventType;
        this.fenceId = fenceId;
    }

    public CommEventType getEventType() {
        return eventType;
    }

    public Long getFenceId() {
        return fenceId;
    }
}
