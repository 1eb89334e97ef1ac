package com.brirorix.app.oledu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirorix.app.oledu";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "1.7.2";
  // Fields from build type: release
  public static final String AUTH_SECRET = "SV1fEuPlIf7XQQ0m7fOqtDYh5FKVNAvTpPz0FeD9pnKOj2vMeUsWwoS64Eh6fsCp9snzSlDV1GkBECxVwTjRKJ3r8u0+1ayCiJsPzJF2S3c1Liv4giaifCHRha3IHYnR62QU4ltiSxx+26jEctykCkk8Z9degHdDpcsyDqC7BkgTxNdhNTUgbsB8ZIYyNOa/1WYOfJ7jNSsz/MuUSU2cKkFsbdZCHPEfpbgkLPdG40yS7TL7NanXTeoCrkNY//va/g4BScAjFbdXCzXta0D93+HgqGzpl3AB";
}
