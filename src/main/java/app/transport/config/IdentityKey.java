/*
 * Wraps an Owner so that keys compare by reference: two keys are equal only when both are exactly
 * IdentityKey and hold the same instance.
 */
package app.transport.config;

import app.model.Owner;

public final class IdentityKey {

  public final Owner key;

  public IdentityKey(final Owner key) {
    this.key = key;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o != null) {
      final Class otherClass = o.getClass();
      if (IdentityKey.class == otherClass) {
        final IdentityKey other = (IdentityKey) o;
        return this.key == other.key;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    final int baseHash = Integer.hashCode(1);
    final int keyHash = this.key.hashCode();
    // The added term is the same for every instance, so keys holding one Owner always hash alike,
    // as equals needs.
    return keyHash + (baseHash * 31 - 1914650142) * 31;
  }
}
