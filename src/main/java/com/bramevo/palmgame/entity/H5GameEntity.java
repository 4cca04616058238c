package com.bramevo.palmgame.entity;

/**
 * H5 游戏，字段同 GameEntity（webUrl 为游戏页面）
 */
public class H5GameEntity extends GameEntity
{
}
