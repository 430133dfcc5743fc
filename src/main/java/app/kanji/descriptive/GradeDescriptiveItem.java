/*
 * Immutable value for one school grade in the grade grid: label, grade and the number of
 * characters in it. Equality and hashing cover all three fields.
 */
package app.kanji.descriptive;

import app.kanji.SchoolGrade;

import kotlin.jvm.internal.Intrinsics;

public final class GradeDescriptiveItem extends DescriptiveItem {

    private final String description;

    private final SchoolGrade grade;

    /**
     * The number of listed characters in this grade, as counted by GradeFragment.
     */
    private final int count;

    public GradeDescriptiveItem(String description, SchoolGrade grade, int count) {
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(grade, "grade");
        this.description = description;
        this.grade = grade;
        this.count = count;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    public final SchoolGrade getGrade() {
        return this.grade;
    }

    /**
     * Two items are equal only when label, grade and count all match.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GradeDescriptiveItem)) {
            return false;
        }
        GradeDescriptiveItem kanjiGradeDescriptiveItem = (GradeDescriptiveItem) obj;
        if (!Intrinsics.areEqual(this.description, kanjiGradeDescriptiveItem.description)) {
            return false;
        }
        // Grades are compared by reference, not with equals().
        if (this.grade != kanjiGradeDescriptiveItem.grade) {
            return false;
        }
        return this.count == kanjiGradeDescriptiveItem.count;
    }

    public int hashCode() {
        // Combines the field hashes with factor 31. For example, description hash 5, grade hash 7
        // and count 3 give (5*31+7)*31+3 = 5025. Int overflow simply wraps around.
        return (((this.description.hashCode() * 31) + this.grade.hashCode()) * 31) + this.count;
    }

    public String toString() {
        // The printed prefix is KanjiGradeDescriptiveItem, not the class name.
        return "KanjiGradeDescriptiveItem(description=" + this.description + ", grade=" + this.grade + ", count=" + this.count + ')';
    }
}
