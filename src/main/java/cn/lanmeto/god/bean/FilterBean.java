/*
 * Holds five optional text filter criteria and gives them value semantics, so two instances with
 * the same criteria compare equal, hash alike and print alike. No field is validated or required.
 * Any field may be null, and equals, hashCode and toString all accept null as an ordinary value.
 * The class is Serializable with a fixed version id, so renaming or retyping a field changes the
 * serialized form while the id stays the same.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class FilterBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String signStatus; // 签章状态

	private String onlineStatus; // 上线情况筛选

	private String supplierStatus; // 品牌商情况筛选

	private String categoryStatus; // 行业分类筛选

	private String fullName; // 员工姓名/员工ID/所在神州/手机/商户名称

	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}

	public String getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public String getSupplierStatus() {
		return supplierStatus;
	}

	public void setSupplierStatus(String supplierStatus) {
		this.supplierStatus = supplierStatus;
	}

	public String getCategoryStatus() {
		return categoryStatus;
	}

	public void setCategoryStatus(String categoryStatus) {
		this.categoryStatus = categoryStatus;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	@Override
	public int hashCode() {
		// Combines the fields in the order category, full name, online, sign, supplier, with a
		// null field counting as 0; with every field null the result is 31^5 = 28629151. A field
		// added to equals must also be added here, or equal objects could hash differently.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((categoryStatus == null) ? 0 : categoryStatus.hashCode());
		result = prime * result + ((fullName == null) ? 0 : fullName.hashCode());
		result = prime * result + ((onlineStatus == null) ? 0 : onlineStatus.hashCode());
		result = prime * result + ((signStatus == null) ? 0 : signStatus.hashCode());
		result = prime * result + ((supplierStatus == null) ? 0 : supplierStatus.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// FilterBean, even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		FilterBean other = (FilterBean) obj;
		// Each block below treats two nulls as equal and a null against a non-null as unequal,
		// which matches the null-as-zero rule in hashCode.
		if (categoryStatus == null) {
			if (other.categoryStatus != null)
				return false;
		} else if (!categoryStatus.equals(other.categoryStatus))
			return false;
		if (fullName == null) {
			if (other.fullName != null)
				return false;
		} else if (!fullName.equals(other.fullName))
			return false;
		if (onlineStatus == null) {
			if (other.onlineStatus != null)
				return false;
		} else if (!onlineStatus.equals(other.onlineStatus))
			return false;
		if (signStatus == null) {
			if (other.signStatus != null)
				return false;
		} else if (!signStatus.equals(other.signStatus))
			return false;
		if (supplierStatus == null) {
			if (other.supplierStatus != null)
				return false;
		} else if (!supplierStatus.equals(other.supplierStatus))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "FilterBean [signStatus=" + signStatus + ", onlineStatus=" + onlineStatus + ", supplierStatus="
				+ supplierStatus + ", categoryStatus=" + categoryStatus + ", fullName=" + fullName + "]";
	}

}
