package kr.co.weltalio.amasia.model;

/**
 * The answer of GET certified_user/{userId} and selfie_certification/{userId}. Nothing in the app
 * reads its fields yet.
 */
public class CertifiedUserModel {
}
