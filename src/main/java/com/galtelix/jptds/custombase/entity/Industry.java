package com.galtelix.jptds.custombase.entity;

import javax.persistence.Entity;

/**
 * 行业类型
 */
@Entity
public class Industry extends CustomBaseEntity{

}
