/*
 * Entity that adds no fields or methods to what it inherits from BaseDetail.
 */
package com.galtelix.jptds.hg.entity;

import javax.persistence.Entity;

@Entity
public class HgImg extends BaseDetail {

}
