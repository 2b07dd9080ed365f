package kr.co.weltalio.amasia.model;

/**
 * The answer of POST payment_aos_verify. Nothing in the app reads its fields yet.
 */
public class VerifyReceipt {
}
