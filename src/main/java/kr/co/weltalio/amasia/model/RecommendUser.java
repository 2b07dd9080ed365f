package kr.co.weltalio.amasia.model;

/**
 * One entry of a member list's recommended part (RecommendUserListModel.recommendList). The util
 * classes read user directly.
 */
public class RecommendUser {
    UserModel user;
}
