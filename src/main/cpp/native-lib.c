#include <jni.h>
#include <stdlib.h>

/*
 * MFAApplication's native getters. Each returns one setting of this machine, read from the
 * environment variable named beside it ("" when it is unset).
 */
static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

#define GETTER(method, name) \
    JNIEXPORT jstring JNICALL Java_com_renmetra_mfaandroid_MFAApplication_##method(JNIEnv *env, jclass cls) { \
        return setting(env, name); \
    }

GETTER(getBaseUrl, "MFA_BASE_URL")
GETTER(getStagingBaseUrl, "MFA_STAGING_BASE_URL")
GETTER(getVOIPBaseUrl, "MFA_VOIP_BASE_URL")
GETTER(getVOIPDomain, "MFA_VOIP_DOMAIN")
GETTER(getSOAPBaseUrl, "MFA_SOAP_BASE_URL")
GETTER(getWSPathSegment, "MFA_WS_PATH_SEGMENT")
GETTER(getEncryptionKey, "MFA_ENCRYPTION_KEY")
GETTER(getAppsFlyerDevKey, "MFA_APPSFLYER_DEV_KEY")
GETTER(getLinkedInId, "MFA_LINKEDIN_ID")
GETTER(getLinkedInSecret, "MFA_LINKEDIN_SECRET")
GETTER(getLinkedInRedirectURI, "MFA_LINKEDIN_REDIRECT_URI")
