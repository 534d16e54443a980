<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Floor</title></head>
<body>
<form method="post" action="${pageContext.request.contextPath}/hotelFloorAction!edit.action">
	<c:if test="${editPage}">
		<input type="hidden" name="entity.id" value="${floorBean.id}" />
	</c:if>
	<input type="hidden" name="flag" value="<c:out value='${flag}' />" />
	<p><label>Building
		<select name="entity.hotelBuilding.id">
			<c:forEach items="${buildingList}" var="building">
				<option value="${building.id}" <c:if test="${building.id == buildingId}">selected="selected"</c:if>><c:out value="${building.name}" /></option>
			</c:forEach>
		</select>
	</label></p>
	<p><label>Name <input type="text" name="entity.name" value="<c:out value='${floorBean.name}' />" /></label></p>
	<p><button type="submit">Save</button></p>
</form>
</body>
</html>
