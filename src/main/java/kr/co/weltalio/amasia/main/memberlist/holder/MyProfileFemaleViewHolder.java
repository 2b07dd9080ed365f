/*
 * Subclass of MyProfileBaseHolder that adds no members of its own.
 */
package kr.co.weltalio.amasia.main.memberlist.holder;

public class MyProfileFemaleViewHolder extends MyProfileBaseHolder {

}
