/*
 * Declares the per-message-type operations: initialization and immutability checks, serialization
 * through Writer and Reader, merging, creating instances, equality, hashing and serialized size.
 */
package com.google.protobuf;

import java.io.IOException;

interface Schema<T> {
  void makeImmutable(T message);

  boolean isInitialized(T message);

  void writeTo(T message, Writer writer) throws IOException;

  void mergeFrom(T message, Reader reader, ExtensionRegistryLite extensionRegistry)
      throws IOException;

  void mergeFrom(T message, T other);

  T newInstance();

  boolean equals(T message, T other);

  int hashCode(T message);

  int getSerializedSize(T message);
}
