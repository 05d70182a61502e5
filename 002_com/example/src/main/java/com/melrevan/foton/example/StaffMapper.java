/*
 * MyBatis mapper whose `BaseMapper` supplies the staff table's CRUD statements.
 */
package com.melrevan.foton.example;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface StaffMapper extends BaseMapper<Staff> {
}
