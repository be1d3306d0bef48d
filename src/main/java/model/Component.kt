package model

/** A provided component, named. */
class Component(@JvmField val name: String)
