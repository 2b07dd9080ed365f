package kr.co.weltalio.amasia.model;

/**
 * An entry of GET publish/messages/{userId}/{offset}. Nothing in the app reads its fields yet.
 */
public class PublishMessageModel {
}
