package com.bramevo.palmgame.config;

/**
 * 文章类型
 */
public interface ArticleType {

	/**
	 * Must equal the number of type codes below, which run 1 to 5.
	 */
	int ArticleTypeCount = 5;//文章的总类别
	
	/**
	 *    动态：最新的游戏资讯 或 最新活动 
	 */
	int TRENDS = 1;	

	/**
	 *    活动/礼包：    
	 */
	int ACTIVITY = 2;

  /**
   *    评测：   
   */
	int EVALUATING = 3;
	
/**
 *    专访   
 */
	int INTERVIEW = 4;	

	/**
	 *  专题 
	 */
	int SUBJECT = 5;

}
