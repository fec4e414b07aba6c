/*
 * Tests a rewriter that drops criteria naming excluded columns. An AND with one excluded side
 * shrinks to the other side, and a criterion wholly on an excluded column becomes null. Other
 * clauses pass through unchanged.
 */
package RalviRo;

import static org.junit.Assert.*;

import org.junit.Test;

public class ExcludeCriteriaFilterTest
{
    private final Condition ab = new ComparisonCondition(new ColumnReference("a"), "=", new ColumnReference("b"));
    private final Condition cd = new ComparisonCondition(new ColumnReference("c"), "=", new ColumnReference("d"));
    private final Condition cIn = new InCondition(new ColumnReference("c"), "IN", new ColumnReference("e"));
    /**
     * The excluded name is upper case while the columns are lower case, so these tests expect
     * names to match regardless of case.
     */
    private final ExcludeCriteriaFilter filter = new ExcludeCriteriaFilter(new String[] { "C" });

    @Test
    public void leavesExcludedColumnsOutOfCriteria() throws Exception
    {
        assertSame(ab, filter.rewrite(ClauseType.CRITERIA, new ComparisonCondition(ab, "AND", cd)));
        assertNull(filter.rewrite(ClauseType.CRITERIA, cd));
        assertSame(ab, filter.rewrite(ClauseType.CRITERIA, new ComparisonCondition(ab, "AND", cIn)));
    }

    @Test
    public void keepsOtherClausesAndUnexcludedCriteria() throws Exception
    {
        Expression criteria = new ComparisonCondition(ab, "AND", cd);
        assertSame(criteria, filter.rewrite(ClauseType.COLUMNS, criteria));
        assertSame(criteria, new ExcludeCriteriaFilter(new String[0]).rewrite(ClauseType.CRITERIA, criteria));
    }
}
