package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * Holds a list of UserInfoResponseBean.Team, the same type UserInfoResponseBean uses for teamList.
 */
public class TeamListlResponseBean extends NewBaseResponseBean{
  public List<UserInfoResponseBean.Team> data;
}
