/*
 * Outcome announcement posted on a store's bus, carrying its source, a numeric code and a
 * ParamBundle payload that may be null.
 */
package com.ms.monetize.data;

import com.ms.monetize.base.bundle.ParamBundle;
import com.ms.monetize.base.event.types.SourceEvent;

public class StateEvent extends SourceEvent {
  public final int code;
  public final ParamBundle payload;

  public StateEvent(Object source, int code, ParamBundle payload) {
    super(source);
    this.code = code;
    this.payload = payload;
  }
}
