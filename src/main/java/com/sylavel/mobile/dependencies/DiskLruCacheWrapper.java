/*
 * Stores Serializable objects on disk under string keys and reads them back, using a DiskLruCache
 * in the app's cache directory that opens lazily on first use. Every public method and the lazy
 * opener synchronize on the wrapper, so saves, loads and clears run one at a time. clearCache
 * deletes the store and drops the handle, so the next call opens a new one. Failures are logged
 * rather than thrown.
 */
package com.sylavel.mobile.dependencies;

import android.app.Application;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class DiskLruCacheWrapper {

  @Inject
  Application application;

  DiskLruCache diskLruCache;

  public DiskLruCacheWrapper() {
  }

  private synchronized DiskLruCache getDiskLruCache() throws IOException {
    if (diskLruCache == null) {
      File cacheDirectory = new File(application.getCacheDir().getAbsoluteFile() + "/app/");
      if (cacheDirectory.exists()) {
        cacheDirectory.createNewFile();
      }
      // Each entry has one value, at index 0, and the store holds up to 1000 * 1000 = 1,000,000
      // bytes before it evicts the least recently used entries.
      diskLruCache = DiskLruCache.open(cacheDirectory, 38, 1, 1000 * 1000);
    }
    return diskLruCache;
  }

  public synchronized void saveToCache(Serializable objectToCache, String key) {
    try {
      DiskLruCache diskLruCache = getDiskLruCache();
      // Keys are lower-cased on both save and load, so "Feed" and "feed" share one entry.
      DiskLruCache.Editor edit = diskLruCache.edit(key.toLowerCase());
      // edit returns null while another edit of the same key is open; the save is then skipped
      // without logging.
      if (edit == null) {
        return;
      }
      try {
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(edit.newOutputStream(0));
        objectOutputStream.writeObject(objectToCache);
        objectOutputStream.close();
        edit.commit();
      } finally {
        // A failed write releases the key, so later saves are not skipped.
        edit.abortUnlessCommitted();
      }
    } catch (IOException e) {
      Timber.e(e, "Failed to write to cache");
    }
  }

  public synchronized Object loadFromCache(String key) {
    Object object = null;
    try {
      DiskLruCache.Snapshot snapshot = getDiskLruCache().get(key.toLowerCase());
      // A cache miss returns null here, and a failed read or deserialization also ends with null
      // through the catch below.
      if (snapshot == null) {
        return null;
      }
      try {
        ObjectInputStream objectInputStream = new ObjectInputStream(snapshot.getInputStream(0));
        object = objectInputStream.readObject();
      } finally {
        // Closing the snapshot closes its stream too.
        snapshot.close();
      }
    } catch (IOException | ClassNotFoundException e) {
      Timber.e(e, "Failed to read from cache");
    }
    return object;
  }

  /**
   * Synchronized with saves and loads, so none of them uses the cache while it is deleted.
   */
  public synchronized void clearCache() {
    try {
      getDiskLruCache().delete();
      diskLruCache = null;
    } catch (IOException e) {
      Timber.e(e, "Failed to delete cache");
    }
  }
}
