package kr.co.weltalio.amasia.model;

import java.util.List;

/**
 * 추천 회원 리스트 모델 클래스
 *
 */

public class RecommendUserListModel {

    /**
     * Package-private so RecommendUserListUtil reads both lists directly; either list may be null.
     */
    List<RecommendUser> recommendList;

    List<UserModel> normalList;

}
