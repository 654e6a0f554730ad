package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * 文件描述：     我的点赞记录bean
 */

public class FavorsListBean extends BaseResponse implements Serializable{

}
