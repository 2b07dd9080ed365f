package kr.co.weltalio.amasia.model;

/**
 * An entry of GET notices/{gender}/{country}. Nothing in the app reads its fields yet.
 */
public class NoticeModel {
}
