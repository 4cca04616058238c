/*
 * Empty base type with no state; GameEntity extends it and adds every field.
 */
package com.bramevo.palmgame.entity;

public class BaseEntity
{
}
