/*
 * Game listing with an extra mUpdateTime, separate from the inherited updateTime; its toString
 * prints only that field and omits every inherited one.
 */
package com.bramevo.palmgame.entity;

public class NewGameEntity extends GameEntity
{
	   String mUpdateTime;

    public String getmUpdateTime()
    {
        return mUpdateTime;
    }

    public void setmUpdateTime(String mUpdateTime)
    {
        this.mUpdateTime = mUpdateTime;
    }

    @Override
    public String toString()
    {
        return "NewGameEntity [mUpdateTime=" + mUpdateTime + "]";
    }
}
