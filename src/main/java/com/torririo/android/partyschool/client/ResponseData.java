/*
 * Pairs a status code with an optional payload; because the status starts as ERR, a result nobody
 * sets reads as failure, with a null obj.
 */
package com.torririo.android.partyschool.client;

/**
 * 服务器返回数据类
 * @param <T>
 */
public class ResponseData<T>
{
	/**
	 * 返回对象
	 */
	private T obj;
	/**
	 * 返回状态
	 */
	private int status = PubData.ERR;

	/**
	 * @return the obj
	 */
	public T getObj()
	{
		return obj;
	}

	/**
	 * @return the status
	 */
	public int getStatus()
	{
		return status;
	}

	/**
	 * @param obj the obj to set
	 */
	public void setObj(T obj)
	{
		this.obj = obj;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status)
	{
		this.status = status;
	}

	@Override
	public String toString()
	{
		return "LoginUser [status=" + status + ", obj=" + obj + "]";
	}
}
