package com.ms.monetize.data;

import com.ms.monetize.base.event.EventDispatcher;

public abstract class Store {
  protected EventDispatcher engine;

  /**
   * Events are dropped until getEventBus has created the dispatcher.
   */
  protected void postEvent(StateEvent e) {
    if (engine != null) {
      engine.post(e);
    }
  }

  /**
   * Created on first use, with missing-subscriber logging and events turned off.
   */
  public EventDispatcher getEventBus() {
    if (engine == null) {
      engine = EventDispatcher.builder()
          .logMissingSubscribers(false)
          .postMissingSubscriberEvent(false)
          .build();
    }
    return engine;
  }
}
