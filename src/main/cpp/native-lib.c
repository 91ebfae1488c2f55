/*
 * native-lib: the feed addresses that the feed fragments and the web-series screen ask for.
 * FEED_BASE is a build setting (pom.xml property feed.base) that points at the feed server
 * stand-in on this machine; each native method has its own path on it.
 */
#include <jni.h>

#ifndef FEED_BASE
#define FEED_BASE "http://127.0.0.1:18089"
#endif

#define PKG(cls, method) Java_com_lornenix_hotstartguide_tvhdshowguide_##cls##_##method
#define FEED(cls, method, path) \
    JNIEXPORT jstring JNICALL PKG(cls, method)(JNIEnv *env, jobject self) { \
        return (*env)->NewStringUTF(env, FEED_BASE path); \
    }

FEED(frgment_FrgFunnyShortVideo, Funny, "/funny")
FEED(frgment_FrgPopularShortVideo, TiktokPopular, "/popular")
FEED(frgment_FrgSpecialVideo, TiktokPopular, "/special")
FEED(frgment_FrgTrendingVideo, Trending, "/trending")
FEED(frgment_FrgRecentShortVideo, TiktokPopular, "/recent")
FEED(frgment_FrgTiktikShortVideo, Tiktik, "/tiktik")
FEED(activities_ActivityWebSeriesCategory, MainUrlMovieShow, "/")
FEED(activities_ActivityWebSeriesCategory, GetWebSeriseCat, "webseries/category")
FEED(activities_ActivityWebSeriesCategory, GetWebSeriseSubCat, "webseries/subcategory")
