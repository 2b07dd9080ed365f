package kr.co.weltalio.amasia.main.memberlist.holder;

/**
 * Common base of the own-profile holders (MyProfileFemaleViewHolder, MyProfileMaleViewHolder).
 * A holder is created empty and bound with ButterKnife.bind(holder, view), which runs
 * MyProfileBaseHolder_ViewBinding before the subclass binding. It declares no members of its own.
 */
public class MyProfileBaseHolder {

}
