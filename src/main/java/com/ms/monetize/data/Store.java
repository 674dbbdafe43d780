/*
 * Base for stores that own a lazily built EventDispatcher.
 */
package com.ms.monetize.data;

import com.ms.monetize.base.event.EventDispatcher;

public abstract class Store {
  protected EventDispatcher eventBus;

  protected void postEvent(StateEvent e) {
    // Events are dropped until getEventBus has built the bus once.
    if (eventBus != null) {
      eventBus.post(e);
    }
  }

  public EventDispatcher getEventBus() {
    // Built with missing-subscriber logging and missing-subscriber events both off, so posts
    // nobody handles pass silently.
    if (eventBus == null) {
      eventBus = EventDispatcher.builder()
          .logMissingSubscribers(false)
          .postMissingSubscriberEvent(false)
          .build();
    }
    return eventBus;
  }
}
