/*
 * Pairs a student id with a seat sort value; the no-argument constructor leaves both at 0.
 */
package com.obrirel.xss.model;

public class StuNewSeat {

    private int id;
    private int stu_seat_sort;
    public  StuNewSeat(){

    }

    /**
     * The student_id argument is stored in id, so getId returns it.
     */
    public StuNewSeat(int student_id, int stu_seat_sort) {
        this.id = student_id;
        this.stu_seat_sort = stu_seat_sort;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStu_seat_sort() {
        return stu_seat_sort;
    }

    public void setStu_seat_sort(int stu_seat_sort) {
        this.stu_seat_sort = stu_seat_sort;
    }
}
